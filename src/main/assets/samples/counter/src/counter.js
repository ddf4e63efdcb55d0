export function setupCounter(button) {
  let count = 0
  const show = () => { button.textContent = `count is ${count}` }
  button.addEventListener('click', () => { count++; show() })
  show()
}
